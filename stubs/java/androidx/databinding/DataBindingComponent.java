// Stand-in for the androidx data-binding runtime (no registry serves it): the component that
// binding adapters may be looked up on. This app declares no instance adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
