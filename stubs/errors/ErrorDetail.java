// Stand-in for the SCA SDK (the real one can't be had): the error a task reports to the app
// (CommandTask.setError) when the answer it gave was not accepted.
package errors;

public interface ErrorDetail {
}
