/*
 * Marker types for an event store and for the callback passed to its writes.
 */
package app.cache;

public interface EventStore {
    interface StoreCallback {
    }
}
