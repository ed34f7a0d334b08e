/*
 * Declares no fields, so an instance carries no data when serialized or parsed.
 */
package com.braneza.android.model;

import java.io.Serializable;

public class TasbeehModel implements Serializable {
}
