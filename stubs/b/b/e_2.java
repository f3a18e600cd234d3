// Stand-in for RxJava's Observable, reduced to what the permission requester's callers use:
// a(consumer) subscribes, and the source then hands its values to the consumer.
package b.b;

import b.b.c.d_2;

public abstract class e_2<T> {
    public abstract void a(d_2<? super T> consumer);
}
