/*
 * Declares no methods, so implementing it adds nothing but the type.
 */
package app.query.contract;

public interface QueryEditContract {

}
