// Stand-in for ButterKnife's Unbinder: what bind returns. unbind has a default body because some
// generated bindings leave it out.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
    };

    default void unbind() {
    }
}
