// Stand-in for Play services' com.google.android.gms.tasks.Task: every task of the stand-ins has completed
// successfully when it is handed out, so listeners run at once on the calling thread (failure listeners never).
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
