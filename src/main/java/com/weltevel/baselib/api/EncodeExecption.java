/*
 * Exception that keeps the wrapped throwable in its own field rather than as the cause, so
 * getCause() stays null and callers must use getInnerEception.
 */
package com.weltevel.baselib.api;

public class EncodeExecption extends Exception {
    private static final long serialVersionUID = 1L;

    private Throwable mInnerEception;

    public EncodeExecption(Throwable e){
        super();
        mInnerEception = e;
    }

    public Throwable getInnerEception() {
        return mInnerEception;
    }
}
