/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package com.torsalio.an;

public final /* synthetic */ class CustomMainActivity$$ExternalSyntheticApiModelOutline0 {
}
