package com.nortafen.m2m.internal.util;

import android.location.Address;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	private static final Pattern COPYRIGHT_SYMBOLS = Pattern.compile("(\\(c\\))|(&copy;)", Pattern.CASE_INSENSITIVE);
	private static final Pattern REGISTERED_SYMBOLS = Pattern.compile("(\\(r\\))|(&reg;)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TRADEMARK_SYMBOLS = Pattern.compile("(\\(tm\\))|(&tm;)", Pattern.CASE_INSENSITIVE);
	private static final Pattern NEWLINE_PATTERN = Pattern.compile("(\\\\r\\\\n)|\\\\r|\\\\n");

	@NonNull
	public static String asLiteral(@Nullable String str)
	{
		final StringBuilder sb = new StringBuilder();
		asLiteral(str, sb);
		return sb.toString();
	}
	
	public static void asLiteral(@Nullable String str, @NonNull StringBuilder sb)
	{
		if (str == null) {
			sb.append("null");
		}
		else {
			sb.append('"');
			sb.append(str);
			sb.append('"');
		}
	}
	
	
	/**
	 * Returns the supplied throwable's stack trace in string form.
	 * @param t throwable to dump
	 * @return stack trace
	 */
	@NonNull
	public static String dumpStackTrace(@NonNull Throwable t)
	{
		final StringWriter writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(writer, false);
		printWriter.println(t);
		t.printStackTrace(printWriter);
		printWriter.flush();
		return writer.toString();
	}

	
	/**
	 * Returns true if string is either null or has length of zero.
	 * @param string string to assert
	 */
	public static boolean isNullOrEmpty(@Nullable String string)
	{
		return string == null || string.length() == 0;
	}
	
	
	/**
	 * Convert an input stream to a string.
	 * @param inputStream input stream to slurp up
	 * @return string containing stream contents
	 * @throws IOException
	 */
	@NonNull
	public static String inputToString(@NonNull InputStream inputStream) throws IOException
	{
		final BufferedReader re = new BufferedReader(new InputStreamReader(inputStream));
		final StringWriter sw = new StringWriter();
		final PrintWriter writer = new PrintWriter(sw);
		String line = re.readLine();
		while (line != null) {
			writer.println(line);
			line = re.readLine();
		}
		return sw.toString();
	}
	
	
	/**
	 * Generate a SpannableString with underline.
	 * @param toUnderline String to put into the SpannableString
	 * @return underlined SpannableString
	 */
	@NonNull
	public static SpannableString makeUnderlined(@NonNull String toUnderline)
	{
		final SpannableString ss = new SpannableString(toUnderline);
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		return ss;
	}
	
	
	@NonNull
	public static String toHexString(@NonNull byte[] raw)
	{
		final char[] hex = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		final char[] hexChars = new char[raw.length * 2];
		for (int j = 0; j < raw.length; j++) {
			final int v = raw[j] & 0xFF;
			hexChars[j * 2] = hex[v / 16];
			hexChars[j * 2 + 1] = hex[v % 16];
		}
		return new String(hexChars);
	}
	
	
	/**
	 * Replaces any symbols in the supplied string that should be symbols:
	 * <p>(c)      -->   &copy;</p>
	 * <p>(r)      -->   &reg;</p>
	 * <p>(tm)     -->   &trade;</p>
	 */
	@Nullable
	public static String replaceSymbols(@Nullable String str)
	{
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		Matcher m = COPYRIGHT_SYMBOLS.matcher(str);
		str = m.replaceAll("\u00A9");  // copyright symbol 
		m = REGISTERED_SYMBOLS.matcher(str);
		str = m.replaceAll("\u00AE");  // registered symbol
		m = TRADEMARK_SYMBOLS.matcher(str);
		str = m.replaceAll("\u2122");  // trademark symbol
		return str;
	}


	public static String read(File file) throws IOException
	{
		return StringUtil.read(new FileInputStream(file));
	}


	public static String read(InputStream input) throws IOException
	{
		try {
			StringBuffer buffer = new StringBuffer();
			InputStreamReader reader = new InputStreamReader(input);
			char[] b = new char[4096];
			for (int n; (n = reader.read(b)) != -1; ) {
				buffer.append(b, 0, n);
			}
			return buffer.toString();
		}
		finally {
			input.close();
		}
	}

	/**
	 * Use regex to find and replace various newline representations, ex:
	 *
	 * \r\n -> newline
	 * \n -> newline
	 * \r -> newline
	 */
	@Nullable
	public static String replaceNewlines(@Nullable String toReplace, @Nullable String newline)
	{

		if (toReplace == null || newline == null) {
			return toReplace;
		}
		Matcher matcher = NEWLINE_PATTERN.matcher(toReplace);
		toReplace = matcher.replaceAll(newline);

		return toReplace;

	}


	public static String generateDisplayAddress(Address address) {
		String displayAddress = "";

		try {
			if (address == null) {
				return displayAddress;
			}

			if (address.getAddressLine(0) != null) {
				displayAddress += address.getAddressLine(0) + ",  ";
			}

			String displayAddressLocality;
			String displayAddressAdminArea;
			String displayAddressPostalCode;

			if (address.getLocality() != null) {
				displayAddressLocality = address.getLocality();
				displayAddressLocality += ", ";
			} else {
				displayAddressLocality = "";
			}

			if (address.getAdminArea() != null) {
				displayAddressAdminArea = address.getAdminArea();
				displayAddressAdminArea += " ";
			} else {
				displayAddressAdminArea = "";
			}
			if (address.getPostalCode() != null) {
				displayAddressPostalCode = address.getPostalCode();
			} else {
				displayAddressPostalCode = "";
			}
			displayAddress += displayAddressLocality + displayAddressAdminArea + displayAddressPostalCode;
		}
		catch(Exception e){

		}
		return displayAddress;
	}
}
