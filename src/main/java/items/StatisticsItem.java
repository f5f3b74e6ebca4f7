/*
 * One display row of the statistics card: label and value text.
 */
package items;

public class StatisticsItem {
	public String label;
	public String value;
}
