/*
 * Turns any throwable into an unchecked throw. propagate rethrows Errors and RuntimeExceptions
 * unchanged, wraps everything else in a RuntimeException, and never returns normally.
 */
package com.lanrobex.drawing;

public final class ExceptionUtils
{

    private static <X extends Throwable> void throwIfInstanceOf(Throwable throwable, Class<X> exceptionType) throws X
    {
        if(throwable != null && exceptionType.isInstance(throwable))
        {
            throw exceptionType.cast(throwable);
        }
    }

    public static RuntimeException propagate(Throwable throwable)
    {
        // Null input fails in checkNotNull before any type test.
        Throwable checked = Preconditions.checkNotNull(throwable);
        throwIfInstanceOf(checked, Error.class);
        throwIfInstanceOf(checked, RuntimeException.class);
        throw new RuntimeException(throwable);
    }

}
