/*
 * Bus message that pairs an integer kind with an optional payload object.
 */
package com.evrora;

public class EventMessage {

    public int what;
    public Object obj;


    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
