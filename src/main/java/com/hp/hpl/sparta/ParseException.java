/*
 * Checked exception whose getCause returns its own private cause field.
 */
package com.hp.hpl.sparta;

public class ParseException extends Exception
{
    private Throwable cause;

    public Throwable getCause()
    {
        return cause;
    }
}
