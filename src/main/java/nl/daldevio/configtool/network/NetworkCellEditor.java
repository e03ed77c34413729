/*
 * Shows and edits WifiNetwork rows in a JTable, using one NetworkEntryPanel both to draw cells and
 * to edit them. Unselected rows are drawn compact at the table's default row height. Selected
 * rows, and rows being edited, are drawn through the editor path: the row grows to 75 pixels and
 * the panel shows a focused password field. Typing in that field writes the text straight into the
 * current network's password through a document listener. getCellEditorValue copies the password
 * once more and returns that same network object, so edits change the network in place.
 */
package nl.daldevio.configtool.network;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import nl.daldevio.validation.WifiNetwork;

/**
 * Works as both renderer and editor, so the fields below are shared: a selected row drawn by the
 * renderer also replaces selectedNetwork.
 */
public final class NetworkCellEditor extends AbstractCellEditor implements
		TableCellEditor, TableCellRenderer {
	/**
	 * The network whose password the field currently writes to; it is set in
	 * getTableCellEditorComponent.
	 */
	private WifiNetwork selectedNetwork;
	private NetworkEntryPanel entryPanel = new NetworkEntryPanel();

	public NetworkCellEditor() {
		// A null key listener is accepted, because AWT's addKeyListener ignores null.
		this(null);
	}

	public NetworkCellEditor(final KeyListener listener) {
		// Each insert or removal in the password field copies the whole field text into the
		// network, so the password is current before editing stops.
		this.entryPanel.passwordField.getDocument().addDocumentListener(
				new DocumentListener() {
					@Override
					public final void changedUpdate(DocumentEvent e) {
					}

					@Override
					public final void insertUpdate(DocumentEvent event) {
						NetworkCellEditor.this.selectedNetwork.password = new String(
								NetworkCellEditor.this.entryPanel.passwordField
										.getPassword());
					}

					@Override
					public final void removeUpdate(DocumentEvent event) {
						NetworkCellEditor.this.selectedNetwork.password = new String(
								NetworkCellEditor.this.entryPanel.passwordField
										.getPassword());
					}
				});
		// Lets the caller react to key presses in the password field.
		this.entryPanel.passwordField.addKeyListener(listener);
	}

	/**
	 * Selected rows get 75 pixels and others go back to the table's default height. The height is
	 * set only when it differs, so repeated painting does not keep resizing the table.
	 */
	private static void adjustRowHeight(final boolean selected,
			final JTable table, final int row) {
		if (selected && table.getRowHeight(row) != 75) {
			table.setRowHeight(row, 75);
		} else if (!selected && table.getRowHeight() != table.getRowHeight(row)) {
			table.setRowHeight(row, table.getRowHeight());
		}
	}

	@Override
	public final Object getCellEditorValue() {
		this.selectedNetwork.password = new String(
				this.entryPanel.passwordField.getPassword());
		return this.selectedNetwork;
	}

	@Override
	public final Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean selected, final int row,
			final int column) {
		// Runs before selectedNetwork is set, so it does not depend on the value.
		NetworkCellEditor.adjustRowHeight(true, table, row);
		this.selectedNetwork = ((WifiNetwork) value);
		this.entryPanel.configure(this.selectedNetwork, true);
		this.entryPanel.setBorder(new EmptyBorder(12, 0, 4, 0));
		this.entryPanel.setBackground(table.getSelectionBackground());

		// setText fires document events that write back into selectedNetwork, which is why
		// selectedNetwork is assigned first.
		this.entryPanel.passwordField.setText(this.selectedNetwork.password);
		this.entryPanel.passwordField.requestFocus();

		return this.entryPanel;
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		if (!isSelected) {
			NetworkCellEditor.adjustRowHeight(false, table, row);
			this.entryPanel.configure((WifiNetwork) value, false);
			this.entryPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
			// isSelected is always false in this branch, so the table's normal background is used.
			this.entryPanel
					.setBackground(isSelected ? table.getSelectionBackground()
							: table.getBackground());
			return this.entryPanel;
		} else {
			// A selected row gets the full editor panel even while it is not being edited.
			return this.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}
	}
}
