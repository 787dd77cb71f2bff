/*
 * Final class with no members or behavior.
 */
package app.crash;

public final class ReportStubs
{	
}
