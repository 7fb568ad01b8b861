package com.galnovan.expression;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.introspection.JexlPermissions;

/**
 * Evaluates the rule expressions that the rule editor builds, once their macros and form fields are
 * filled in and $, { and } are taken out: comparisons (==, !=, <, >, <=, >=), &&, ||, !,
 * arithmetic, "text" literals, and the editor's functions sum, avg, max, min, contains,
 * startswith, endswith, sysdate and dayequals. Apache Commons JEXL does the evaluation.
 */
public class ExpressionEvaluator {
	private static final JexlEngine jexl = new JexlBuilder()
			.permissions(JexlPermissions.RESTRICTED.compose(Functions.class.getPackage().getName() + ".*"))
			.namespaces(Collections.<String, Object> singletonMap(null, Functions.class))
			.strict(true).safe(false).silent(false).create();

	/** The value of the expression (Boolean for a rule); throws when it can't be evaluated. */
	public static Object evaluate(String expression) {
		return jexl.createExpression(expression).evaluate(null);
	}

	/** The rule editor's functions. Numbers may come as text; dates as Date or "yyyy-MM-dd..." text. */
	public static class Functions {
		public static BigDecimal sum(Object... values) {
			BigDecimal sum = BigDecimal.ZERO;
			for (Object value : values) {
				sum = sum.add(number(value));
			}
			return sum;
		}

		public static BigDecimal avg(Object... values) {
			return sum(values).divide(BigDecimal.valueOf(values.length), MathContext.DECIMAL64);
		}

		public static BigDecimal max(Object... values) {
			BigDecimal max = number(values[0]);
			for (Object value : values) {
				max = max.max(number(value));
			}
			return max;
		}

		public static BigDecimal min(Object... values) {
			BigDecimal min = number(values[0]);
			for (Object value : values) {
				min = min.min(number(value));
			}
			return min;
		}

		public static boolean contains(Object text, Object part) {
			return String.valueOf(text).contains(String.valueOf(part));
		}

		public static boolean startswith(Object text, Object part) {
			return String.valueOf(text).startsWith(String.valueOf(part));
		}

		public static boolean endswith(Object text, Object part) {
			return String.valueOf(text).endsWith(String.valueOf(part));
		}

		/** The current time as "yyyy-MM-dd HH:mm:ss", which compares as text with the date macros. */
		public static String sysdate() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}

		/** Whether two dates fall on the same day; the editor wraps each in [ ]. */
		public static boolean dayequals(Object a, Object b) {
			return day(a).equals(day(b));
		}

		private static String day(Object value) {
			if (value != null && value.getClass().isArray()) {
				value = Array.getLength(value) == 0 ? null : Array.get(value, 0);
			} else if (value instanceof List) {
				value = ((List) value).isEmpty() ? null : ((List) value).get(0);
			}
			String text = value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : String.valueOf(value).trim();
			return text.length() > 10 ? text.substring(0, 10) : text;
		}

		private static BigDecimal number(Object value) {
			return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(String.valueOf(value).trim());
		}
	}
}
