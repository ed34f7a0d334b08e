// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler normally
// generates into the app; here no binding adapters need a component, so it declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
