// Stand-in for ButterKnife's Unbinder: what bind returns.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = () -> {
    };

    void unbind();
}
