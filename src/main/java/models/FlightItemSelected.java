/*
 * Callback contract: implementers receive an int index through updateSelected.
 */
package models;

public interface FlightItemSelected {

	void updateSelected(int Index);
}
