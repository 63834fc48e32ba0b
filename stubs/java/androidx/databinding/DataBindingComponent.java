// Stand-in for data binding's DataBindingComponent: the layouts use no binding adapters, so it declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
