/*
 * Serializable type with no fields; serialized by Gson it yields an empty JSON object.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class InventoryRemindRequest implements Serializable {
}
