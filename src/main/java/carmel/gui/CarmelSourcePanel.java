/*
 * Shows a CarmelSource's text in a text area with a status label below it, and keeps one reusable
 * yellow highlight for marking a single line. Whether the text can be edited comes from
 * updateCurrentlyReadOnly, which combines the panel's own flag with whether a source is loaded and
 * whether that source is read-only. The caret listener that keeps the line and column in the label
 * current is attached only while the text is editable. Insertions and removals in the document set
 * a dirty flag; save checks it before writing the text back, and loading a new source clears it.
 */
package carmel.gui;

import carmel.interpreter.CarmelSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * A component that displays a CarmelSource in a text area.  A single line
 * can be highlighted, and a status line is displayed underneath.
 */

public class CarmelSourcePanel
  extends JPanel
{
  protected JTextArea textArea = new JTextArea();
  protected JLabel label = new JLabel();

  protected Highlighter highlighter;

  /**
   * Handle of the one highlight made in the constructor; highlightLine moves this range instead of
   * adding new highlights.
   */
  protected Object highlightTag;

  protected CaretListener caretListener;

  protected CarmelSource source;

  protected boolean readOnly;

  /**
   * Set by any insertion or removal in the document, and cleared after a load or a successful
   * save.
   */
  protected boolean dirty;

  public CarmelSourcePanel()
  {
    this(false);
  }

  public CarmelSourcePanel(boolean readOnly)
  {
    setLayout(new BorderLayout());
    highlighter = textArea.getHighlighter();

    try {
      // An empty range at offset 0 creates the tag before any line is marked, and offset 0 is
      // valid even in an empty document.
      highlightTag = highlighter.addHighlight(0, 0,
        new DefaultHighlighter.DefaultHighlightPainter(Color.yellow));
    } catch (BadLocationException e) {
      throw new InternalError();
    }

    caretListener = new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
        // The label is refreshed only while a source is loaded.
        if (source != null)
          updateLabelText();
      }
    };

    textArea.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        dirty = true;
      }

      public void removeUpdate(DocumentEvent e)
      {
        dirty = true;
      }

      // Attribute changes leave the text unchanged, so they do not mark the panel dirty.
      public void changedUpdate(DocumentEvent e)
      {
      }
    });

    add(new JScrollPane(textArea), BorderLayout.CENTER);
    add(label, BorderLayout.SOUTH);

    // This also sets editability, the caret listener and the first label text, through
    // updateCurrentlyReadOnly.
    setReadOnly(readOnly);
  }

  public boolean isCurrentlyReadOnly()
  {
    // Editing is allowed only when the panel flag is off, a source is loaded and that source is
    // writable.
    return readOnly || source == null || source.isReadOnly();
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    updateCurrentlyReadOnly();
  }

  protected void updateCurrentlyReadOnly()
  {
    boolean currentlyReadOnly = isCurrentlyReadOnly();
    textArea.setEditable(!currentlyReadOnly);

    // Removing first keeps the listener from being added twice when this runs again, for example
    // after each source change.
    textArea.removeCaretListener(caretListener);
    if (!currentlyReadOnly)
      textArea.addCaretListener(caretListener);

    updateLabelText();
  }

  protected void updateLabelText()
  {
    if (source == null) {
      label.setText("No source loaded");
    } else {
      int position = textArea.getCaretPosition();
      try {
        int line = textArea.getLineOfOffset(position);
        int column = position - textArea.getLineStartOffset(line);
        boolean currentlyReadOnly = isCurrentlyReadOnly();
        label.setText(source.getName() + ": line " + (line + 1) +
          (currentlyReadOnly ? "" : (", column " + (column + 1))) +
            (readOnly || !currentlyReadOnly ? "" : " (read only)"));
      } catch (BadLocationException e) {
        e.printStackTrace();
      }
    }
  }

  public CarmelSource getCarmelSource()
  {
    return source;
  }

  public void setCarmelSource(CarmelSource source)
  {
    // Acts only when the source really changes, by equals or by a switch to or from null; setting
    // the same source again keeps any unsaved edits.
    if (source == null ? this.source != null : !source.equals(this.source)) {
      if (source == null) {
        this.source = null;
        textArea.setText("");
        updateLabelText();
      } else {
        try {
          this.source = source;
          textArea.setText(source.getContents());
          updateLabelText();
        } catch (IOException e) {
          // If the contents cannot be read, the panel falls back to having no source.
          this.source = null;
          textArea.setText("");
          label.setText("Error reading source " + source.getName() + ": " + e.getMessage());
        }
      }

      // The setText calls above fire document events that set dirty, so it must be cleared after
      // them.
      dirty = false;
      updateCurrentlyReadOnly();
    }
  }

  public int getRows()
  {
    return textArea.getRows();
  }

  public void setRows(int rows)
  {
    textArea.setRows(rows);
  }

  public int getColumns()
  {
    return textArea.getColumns();
  }

  public void setColumns(int columns)
  {
    textArea.setColumns(columns);
  }

  public void save()
    throws IOException
  {
    // Does nothing when there are no edits, no source, or a read-only source.
    if (dirty && source != null && !source.isReadOnly()) {
      source.setContents(textArea.getText());
      dirty = false;
    }
  }

  public void highlightLine(int line)
    throws BadLocationException
  {
    // Lines are zero-based; a line outside the text makes the offset lookup throw
    // BadLocationException before anything moves.
    highlighter.changeHighlight(highlightTag,
      textArea.getLineStartOffset(line), textArea.getLineEndOffset(line));
    setCaretPosition(line, 0);
  }

  public void setCaretPosition(int line, int column)
    throws BadLocationException
  {
    int y = textArea.modelToView(textArea.getLineStartOffset(Math.max(line - 2, 0))).y;
    int height = textArea.modelToView(textArea.getLineStartOffset(
      Math.min(line + 2, textArea.getLineCount() - 1))).y + getFontMetrics(textArea.getFont()).getHeight() - y;
    textArea.setCaretPosition(textArea.getLineStartOffset(line) + column);
    textArea.scrollRectToVisible(new Rectangle(0, y, 0, height));
    textArea.requestFocus();
    // While read-only no caret listener is attached, so the label has to be refreshed here.
    if (isCurrentlyReadOnly())
      updateLabelText();
  }
}
