package carmel.interpreter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A CarmelSource read from a URL. A source that is not read-only must be a file: URL, to which
 * setContents writes the new contents back.
 */

public class URLCarmelSource
  implements CarmelSource
{
  protected URL url;

  protected boolean readOnly;

  public URLCarmelSource(URL url, boolean readOnly)
  {
    this.url = url;
    this.readOnly = readOnly;
  }

  /**
   * Creates a read-only source for a package file found on the class path.
   */
  public static CarmelSource createCarmelSource(URL url)
    throws FileNotFoundException, IOException
  {
    url.openStream().close();
    return new URLCarmelSource(url, true);
  }

  public String getName()
  {
    return url.getFile();
  }

  public String getContents()
    throws IOException
  {
    try (InputStream in = url.openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  public void setContents(String contents)
    throws IOException
  {
    if (readOnly)
      throw new IOException(getName() + " is read only");
    try {
      Files.writeString(new File(url.toURI()).toPath(), contents);
    } catch (URISyntaxException | IllegalArgumentException e) {
      throw new IOException("Cannot write to " + url);
    }
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public boolean equals(Object o)
  {
    return o instanceof URLCarmelSource && url.toString().equals(((URLCarmelSource)o).url.toString());
  }

  public int hashCode()
  {
    return url.toString().hashCode();
  }
}
