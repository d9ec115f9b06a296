// Stand-in for Batch's event data (a plain stand-in, not the SDK): an empty payload.
package com.batch.android;

public class BatchEventData {
}
