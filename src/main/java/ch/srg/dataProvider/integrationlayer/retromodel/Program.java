/*
 * Holds one EPG program entry as a mutable bean whose start and end times stay raw strings until
 * read through the parsed getters. Those getters build a new DateParser on every call and turn the
 * stored string into a long, so nothing is cached and each call parses again. equals and hashCode
 * cover all eleven fields, including the nested Show and Presenter, so those types' own equality
 * decides whether two programs match.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import ch.srg.dataProvider.integrationlayer.utils.DateParser;

/**
 * EPG-Program.
 */
public class Program {
  protected String   title;
  protected String   lead;
  protected String   description;
  protected String   imageUrl;
  protected String   imageTitle;
  protected String   imageCopyright;
  /**
   * Start and end times are kept exactly as received; only getParsedStartTimeInt and
   * getParsedEndTimeInt turn them into numbers.
   */
  protected String   startTime;
  protected String   endTime;
  protected String   url;
  protected Show     show;
  protected Presenter presenter;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getLead() {
    return lead;
  }

  public void setLead(String lead) {
    this.lead = lead;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getImageTitle() {
    return imageTitle;
  }

  public void setImageTitle(String imageTitle) {
    this.imageTitle = imageTitle;
  }

  public String getImageCopyright() {
    return imageCopyright;
  }

  public void setImageCopyright(String imageCopyright) {
    this.imageCopyright = imageCopyright;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  /**
   * Parses startTime with a fresh DateParser on each call. No null or format check is made here,
   * so the result for a missing or malformed string is whatever DateParser.parseTime gives.
   */
  public long getParsedStartTimeInt() {
    return (new DateParser(1)).parseTime(startTime);
  }

  public long getParsedEndTimeInt() {
    return (new DateParser(1)).parseTime(endTime);
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Show getShow() {
    return show;
  }

  public void setShow(Show show) {
    this.show = show;
  }

  public Presenter getPresenter() {
    return presenter;
  }

  public void setPresenter(Presenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Value equality. The exact runtime class must match, so a subclass instance never equals a
   * Program. Each field pair is compared null-safely, and two nulls count as equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Program program = (Program) o;

    if (title != null ? !title.equals(program.title) : program.title != null) {
      return false;
    }
    if (lead != null ? !lead.equals(program.lead) : program.lead != null) {
      return false;
    }
    if (description != null ? !description.equals(program.description) : program.description != null) {
      return false;
    }
    if (imageUrl != null ? !imageUrl.equals(program.imageUrl) : program.imageUrl != null) {
      return false;
    }
    if (imageTitle != null ? !imageTitle.equals(program.imageTitle) : program.imageTitle != null) {
      return false;
    }
    if (imageCopyright != null ? !imageCopyright.equals(program.imageCopyright) : program.imageCopyright != null) {
      return false;
    }
    if (startTime != null ? !startTime.equals(program.startTime) : program.startTime != null) {
      return false;
    }
    if (endTime != null ? !endTime.equals(program.endTime) : program.endTime != null) {
      return false;
    }
    if (url != null ? !url.equals(program.url) : program.url != null) {
      return false;
    }
    if (show != null ? !show.equals(program.show) : program.show != null) {
      return false;
    }
    // The last field's result is returned directly: negating the mismatch test gives true only
    // when presenter also matches.
    return !(presenter != null ? !presenter.equals(program.presenter) : program.presenter != null);

  }

  /**
   * Combines the same fields as equals, in the same order, with multiplier 31; a null field adds
   * 0. A program whose only non-null field is title hashes to title.hashCode() times 31 to the
   * tenth power, wrapped to int. Any field added to equals must also be added here, so equal
   * programs keep equal hashes.
   */
  @Override public int hashCode() {
    int result = title != null ? title.hashCode() : 0;
    result = 31 * result + (lead != null ? lead.hashCode() : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
    result = 31 * result + (imageTitle != null ? imageTitle.hashCode() : 0);
    result = 31 * result + (imageCopyright != null ? imageCopyright.hashCode() : 0);
    result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
    result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (show != null ? show.hashCode() : 0);
    result = 31 * result + (presenter != null ? presenter.hashCode() : 0);
    return result;
  }
}
