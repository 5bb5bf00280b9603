package org.bradelio.util;

/**
 * Unchecked wrapper for an {@link InterruptedException}
 */
public class UncheckedInterruptedException extends RuntimeException {

    public UncheckedInterruptedException(InterruptedException cause) {
        super(cause);
    }

}
