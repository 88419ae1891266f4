/*
 * Lets a host tell a location fragment to show its list.
 */
package com.bradanix.GarroRix.fragments;

public interface ILocationListInterface
{
    public void showList();
}
