/*
 * Point with float coordinates that can be chained through next into a singly linked list.
 */
package com.ly.phone.callscreen.bean;

public class VertexF{
    public float x;
    public float y;

    public VertexF next;

    public VertexF(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    public VertexF(){

    }

}
