/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package app.account.view;

public interface EmptyView {}
