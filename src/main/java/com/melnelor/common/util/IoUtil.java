package com.melnelor.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

	/** Copies the whole input to the output; neither is closed. */
	public static void write(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
		out.flush();
	}
}
