package android.databinding;

/**
 * The component the bindings receive. No binding here uses an instance binding adapter, so it
 * declares none.
 */
public interface DataBindingComponent {
}
