/*
 * Empty class that declares no fields or methods.
 */
package com.sylelia.face.core.web.comm.transform.adapter;

public class MapAdapter{
}
