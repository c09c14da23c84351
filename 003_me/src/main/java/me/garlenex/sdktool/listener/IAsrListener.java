/*
 * Declares no methods, so implementing it adds only the type.
 */
package me.garlenex.sdktool.listener;

public interface IAsrListener {
}
