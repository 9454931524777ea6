/*
 * Immutable description of a display template: its id, display name, XSL and CSS file names,
 * static backdrop resource id, dark flag and XSL parameter name. All values are fixed at
 * construction and exposed through final getters.
 */
package com.renvinia.android;

public final class Template {
  private final String cssFileName;
  private final String displayName;
  private final int id;
  private final boolean isDarkTemplate;
  private final int staticBackdropResID;
  private final String xslFileName;
  private final String xslParameterTemplateName;

  /**
   * The argument order differs from the field order. The int and boolean arguments are primitives
   * and are not null-checked.
   */
  public Template(int id, String displayName, String xslFileName, String cssFileName, int staticBackdropResID, boolean isDarkTemplate, String xslParameterTemplateName) {
    // Calling getClass on each string argument throws NullPointerException during construction if
    // that argument is null. As a result, the four string getters never return null.
    displayName.getClass();
    xslFileName.getClass();
    cssFileName.getClass();
    xslParameterTemplateName.getClass();
    this.id = id;
    this.displayName = displayName;
    this.xslFileName = xslFileName;
    this.cssFileName = cssFileName;
    this.staticBackdropResID = staticBackdropResID;
    this.isDarkTemplate = isDarkTemplate;
    this.xslParameterTemplateName = xslParameterTemplateName;
  }

  public final String getCssFileName() {
    return this.cssFileName;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final int getId() {
    return this.id;
  }

  public final int getStaticBackdropResID() {
    return this.staticBackdropResID;
  }

  public final String getXslFileName() {
    return this.xslFileName;
  }

  public final String getXslParameterTemplateName() {
    return this.xslParameterTemplateName;
  }

  public final boolean isDarkTemplate() {
    return this.isDarkTemplate;
  }

}
