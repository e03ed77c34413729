/*
 * Serves a list of WifiNetwork as a one-column table model that has no header text. The given list
 * is sorted in place by WifiNetwork's natural order, so the caller's list is reordered. A null
 * list gives zero rows, and every cell is editable so the table starts the cell editor.
 */
package nl.daldevio.configtool.network;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nl.daldevio.validation.WifiNetwork;

public final class NetworkTableModel extends AbstractTableModel {
	private List<WifiNetwork> networks;

	public NetworkTableModel(final List<WifiNetwork> networks) {
		this.networks = networks;
		if (networks != null) {
			Collections.sort(networks);
		}
	}

	@Override
	public final Class<?> getColumnClass(final int columnIndex) {
		// Reporting WifiNetwork as the column class lets JTable use a renderer or editor
		// registered for that class.
		return WifiNetwork.class;
	}

	@Override
	public final int getColumnCount() {
		return 1;
	}

	@Override
	public final String getColumnName(final int column) {
		return null;
	}

	@Override
	public final int getRowCount() {
		if (this.networks == null) {
			return 0;
		}
		return this.networks.size();
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		if (this.networks == null) {
			return null;
		}
		// The row index is passed straight to the list; an index outside its size throws from
		// List.get.
		return this.networks.get(rowIndex);
	}

	@Override
	public final boolean isCellEditable(final int rowIndex,
			final int columnIndex) {
		return true;
	}
}
