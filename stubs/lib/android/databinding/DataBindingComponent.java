// Stand-in for android.databinding.DataBindingComponent, which the data-binding annotation processor normally
// generates: data binding 9.5.0 and the generated bindings name it; the app has no instance @BindingAdapters,
// so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
