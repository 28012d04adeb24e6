package androidx.databinding;

/**
 * The app's binding component. Its layouts use no binding adapters that need an instance, so it
 * has no members.
 */
public interface DataBindingComponent {
}
