// Stand-in for the app's server: a refused request, answered with status "error" and this message.
package stub.backend;

class ApiError extends RuntimeException {
    ApiError(String message) {
        super(message);
    }
}
