/*
 * Holds a mutable Target and returns it from getTarget; the value is null until the field is
 * assigned.
 */
package unnamed;

public final class TargetHolder implements TargetProvider {
    public Target target;

    public final Target getTarget() {
        return target;
    }

}
