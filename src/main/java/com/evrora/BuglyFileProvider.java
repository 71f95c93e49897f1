/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.evrora;

public class BuglyFileProvider extends android.support.v4.content.FileProvider {

}
