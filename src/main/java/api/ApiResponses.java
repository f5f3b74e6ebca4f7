/*
 * Carries one API call's outcome: a success flag, the server's message and a typed payload.
 */
package api;

public class ApiResponses {

	public static class ApiResult<T> {
		public boolean success;
		public String message;
		public T data;
	}
}
