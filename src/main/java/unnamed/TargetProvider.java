package unnamed;

/** Something that hands out a Target. */
public interface TargetProvider {
    Target getTarget();
}
