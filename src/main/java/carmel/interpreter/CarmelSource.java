package carmel.interpreter;

import java.io.IOException;

/**
 * The text of a Carmel source file, as the parser reads it and the source panel shows and saves
 * it. Two sources are equal when they stand for the same file.
 */

public interface CarmelSource
{
  public String getName();

  public String getContents()
    throws IOException;

  public void setContents(String contents)
    throws IOException;

  public boolean isReadOnly();
}
