// Stand-in for RxJava's Consumer, under the name the app calls: a(value) receives one value.
package b.b.c;

public interface d_2<T> {
    void a(T t);
}
