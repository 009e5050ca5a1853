package android.databinding;

/**
 * The app's binding component, as the data binding compiler generates it when no binding adapter
 * needs an instance.
 */
public interface DataBindingComponent {
}
