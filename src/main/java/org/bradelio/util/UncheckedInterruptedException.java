/*
 * Unchecked wrapper that carries an InterruptedException out of methods that declare no checked
 * exceptions.
 */
package org.bradelio.util;

public class UncheckedInterruptedException extends RuntimeException {

    public UncheckedInterruptedException(InterruptedException cause) {
        super(cause);
    }

}
