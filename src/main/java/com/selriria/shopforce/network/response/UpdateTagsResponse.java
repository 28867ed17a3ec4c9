/*
 * Declares no fields, so a deserialized instance carries no data.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class UpdateTagsResponse implements Serializable {

}
