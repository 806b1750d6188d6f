package com.melnelor.common.util.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The outcome of a call: success, a message and its data.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result {
	private boolean success;
	private String message;
	private Object data;
}
