package androidx.databinding;

/**
 * What the data-binding compiler generates into the app: the component interface. It is empty,
 * because the app's binding adapters are all static.
 */
public interface DataBindingComponent {
}
