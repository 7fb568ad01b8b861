/*
 * Feeds rule strings to ExpressionEvaluator.evaluate and checks the boolean result, or that a
 * RuntimeException is thrown. The rules cover numeric and string functions, day comparison,
 * comparison and logical operators, and the refusal of unknown names, method calls and broken
 * syntax.
 */
package com.galnovan.expression;

import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;

/** Rules as PvmSystemJumpEngine hands them over: fields filled in, $ { } taken out, ' made ". */
public class ExpressionEvaluatorTest extends TestCase {
	private static void assertRule(boolean expected, String rule) {
		// The rule doubles as the failure message.
		assertEquals(rule, expected, ExpressionEvaluator.evaluate(rule));
	}

	public void testOperatorsAndFunctions() {
		// Quoted numbers count as numbers, so sum(1,2,"3.5") is 6.5.
		assertRule(true, "sum(1,2,\"3.5\") == 6.5 && avg(2,4) == 3 && max(1,5,3) == 5 && min(4,\"2\") == 2");
		assertRule(true, "contains(\"请假申请\",\"假\") && startswith(\"abc\",\"a\") && !endswith(\"abc\",\"b\")");
		// dayequals compares only the day part and accepts values wrapped in square brackets.
		assertRule(true, "dayequals([\"2024-05-01 10:00:00\"],[\"2024-05-01\"]) && !dayequals(\"2024-05-01\",\"2024-05-02\")");
		assertRule(true, "\"10\" > 9 || 1 == 2");
		assertRule(false, "3 > 4 && \"a\" == \"a\"");
		assertRule(true, "startswith(sysdate(), \"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\")");
	}

	public void testUnknownNamesAndJavaAccessAreRefused() {
		// These are a free name, a method chain and a dangling operator; each must throw.
		for (String rule : new String[] { "days > 1", "\"\".getClass().forName(\"java.lang.Runtime\")", "3 >" }) {
			try {
				ExpressionEvaluator.evaluate(rule);
				fail(rule);
			} catch (RuntimeException expected) {
			}
		}
	}
}
