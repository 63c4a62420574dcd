/*
 * Runs a five-step wizard that either installs a Sedona bundle or imports a file. The steps are:
 * choose a file, an optional migration notice, license acceptance, a summary, then the install
 * itself. init builds every step widget once and shows the first one. next and back dispatch on
 * currentStep to the updateTo* methods. Each of those may skip ahead or fall back depending on the
 * chosen mode and the loaded SedonaBundle, then shows its widget with an update flag and records
 * the new currentStep. The bundle field, created when a file is browsed, carries the data later
 * steps read, and finish can relaunch the process after a bundle install.
 */
package com.tridium.sedonaInstaller.wizard;

import com.tridium.sys.Nre;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BProgressBar;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.text.TextRenderer;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.util.Lexicon;

/**
 * Instances come only from kickIt, because the constructor is private.
 */
public class SedonaInstallerWizardModel
    extends WizardModel
{

/////////////////////////////////////////////////////////////////
// WizardModel
/////////////////////////////////////////////////////////////////

  public String getTitle() { return "Sedona Installer"; }

/////////////////////////////////////////////////////////////////
// WizardModel callbacks
/////////////////////////////////////////////////////////////////

  public void init()
  {
    // All five step widgets are built up front and the updateTo* methods only swap which one is
    // shown, so widget state such as checkbox choices or the license answer survives moving back
    // and forth.
    buildChooseBundleStep();
    buildMigrationStep();
    buildLicenseStep();
    buildSummaryStep();
    buildInstallStep();

    // bundle is still null here, so the first step is shown with flag 0.
    updateToChooseBundleStep();
  }

  public void back()
  {
    // InstallStep matches no case, so back does nothing once installing has begun; moving back
    // from LicenseStep goes through updateToMigrationStep, which may continue back to the choose
    // step.
    switch (currentStep)
    {
      case ChooseBundleStep:
        // No step exists before the first, so a back request here is treated as an illegal state.
        throw new IllegalStateException();

      case MigrationStep:
        updateToChooseBundleStep();
        break;

      case LicenseStep:
        updateToMigrationStep();
        break;

      case SummaryStep:
        updateToLicenseStep();
        break;
    }
  }

  public void next()
  {
    // Each case only names the nominal next step; the target method may skip it, for example an
    // import goes from ChooseBundleStep straight to the summary.
    switch (currentStep)
    {
      case ChooseBundleStep:
        updateToMigrationStep();
        break;

      case MigrationStep:
        updateToLicenseStep();
        break;

      case LicenseStep:
        updateToSummaryStep();
        break;

      case SummaryStep:
        updateToInstallStep();
        break;
    }
  }

  public boolean cancel()
  {
    return super.cancel();
  }

  public boolean finish()
  {
    // When the restart box is ticked, the process command line is launched again and this JVM
    // exits, so super.finish is not reached; only updateToDone makes the box visible and ticks it,
    // after a successful bundle install.
    if (restartCheckBox.isSelected())
    {
      try
      {
        // An exec failure is only printed; the exit below still happens.
        Runtime.getRuntime().exec(Nre.commandLine);
      }
      catch (Exception ex) { ex.printStackTrace(); }
      System.exit(0);
    }

    return super.finish();
  }


  public Size getPreferredSizeOfSteps()
  {
    TextRenderer r = new TextRenderer();
    // Width is 90 text columns and height is five splash images; for example, a 7-pixel column and
    // a 60-pixel splash give a size of 630 by 300.
    double w = r.getColumnWidth(null, 0) * 90;
    return new Size(w, 5*splash.getHeight());
  }

/////////////////////////////////////////////////////////////////
// Api
/////////////////////////////////////////////////////////////////

  private final void loadBajaSysProperties()
  {
    // Loads system.properties from the lib directory under the baja home into bajaSysProps; any
    // failure, including a missing file, is rethrown unchecked, so the constructor fails.
    File f = new File(new File(Sys.getBajaHome(), "lib"), "system.properties");
    try
    {
      FileInputStream in = new FileInputStream(f);
      bajaSysProps.load(in);
      in.close();
    }
    catch(Exception e) { throw new RuntimeException(e); }
  }

  /**
   * The bundle radio decides the mode; the import radio is its partner in typeGroup.
   */
  private final boolean isBundleInstall() { return bundleButton.isSelected(); }

/////////////////////////////////////////////////////////////////
// Widget Helpers
/////////////////////////////////////////////////////////////////

  private final BWidget makeHeader()
  {
    BLabel splashLabel = new BLabel(splash, BHalign.left);
    BBorderPane borderPane = new BBorderPane(splashLabel, BInsets.DEFAULT);
    borderPane.setFill(BColor.white.toBrush());
    return borderPane;
  }

  private final BWidget makeStepWidget(BWidget body)
  {
    // Every step shares this layout: the splash header on top and the body inset by 5 on each
    // side.
    BEdgePane stepPane = new BEdgePane();
    stepPane.setTop(makeHeader());
    stepPane.setCenter(new BBorderPane(body, BInsets.make(5)));
    return stepPane;
  }

/////////////////////////////////////////////////////////////////
// Choose Bundle
/////////////////////////////////////////////////////////////////

  class ToggleType extends ToggleCommand
  {
    /**
     * Radio command for the install mode, labelled from the lexicon key passed as type.
     */
    public ToggleType(BWidget owner, String type)
    {
      super(owner, lex.getText(type));
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      // chooseBundleWidget is assigned only at the end of buildChooseBundleStep, so an invocation
      // while the step is still being built returns without touching widgets.
      if (chooseBundleWidget == null) return null;

      // Switching mode clears the chosen path, because the file filter differs per mode; flag 0
      // then holds until a new file is browsed.
      bundleTextField.setText("");
      chooseInfo.setText(isBundleInstall() ?
        lex.getText("begin.warning") :
        lex.getText("begin.importDetails"));
      chooseLabel.setText(isBundleInstall() ?
        lex.getText("begin.selectBundle") :
        lex.getText("begin.selectImport"));

      // Import hides both install checkboxes; switching back to bundle does not reshow them, since
      // only BrowseFile does that after a bundle verifies.
      if (!isBundleInstall())
      {
        installOpensource.setVisible(false);
        installModules.setVisible(false);
      }

      update(0);
      chooseBundleWidget.relayout();

      return null;
    }
  }

  /**
   * Checkbox command for the bundle parts, selected from the start; flag 2 holds while at least
   * one of the two boxes is ticked, and unticking both drops it to 0.
   */
  class ToggleInstall
    extends ToggleCommand
  {
    public ToggleInstall(BWidget owner, String label)
    {
      super(owner, lex.getText(label));

      setSelected(true);
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      if (installModules.isSelected() || installOpensource.isSelected())
        update(2);
      else
        update(0);

      return null;
    }
  }

  class BrowseFile
    extends Command
  {
    public BrowseFile()
    {
      super(shell, lex, "si.browse");

      // Filters are created here so they exist before doInvoke picks one.
      initFilters();
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      // choose file
      BFileChooser chooser = BFileChooser.makeOpen(getOwner());
      // Only one filter applies, chosen by mode: zip for bundles, and zip, xml, kit or par for
      // imports.
      chooser.addFilter(isBundleInstall() ? bundleFilter : importFilter);
      chooser.setTitle("Choose File");
      BOrd filePath = chooser.show();
      // A cancelled chooser returns null and leaves the text field, bundle and flags unchanged.
      if (filePath != null)
      {
        bundleTextField.setText(filePath.toString());
        bundleTextField.moveCaretPosition(bundleTextField.getModel().getEndPosition());

        // Each pick replaces any earlier bundle.
        bundle = new SedonaBundle(SedonaInstallerWizardModel.this);

        // Imports go straight to flag 2, but bundles must pass verify first; each checkbox is then
        // shown and ticked only if the bundle has that content, so a bundle with modules but no
        // opensource shows only the modules box.
        if (!isBundleInstall())
        {
          update(2);
        }
        else
        {
          if (bundle.verify())
          {
            installOpensource.setSelected(bundle.hasOpensource);
            installOpensource.setVisible(bundle.hasOpensource);

            installModules.setSelected(bundle.hasModules);
            installModules.setVisible(bundle.hasModules);

            // Visibility changed, so the containing pane must lay out again.
            installModules.getParentWidget().relayout();
            update(2);
          }
          else update(0);
        }
      }

      return null;
    }

    private final void initFilters()
    {
      bundleFilter = new ExtFileFilter("Sedona Bundles", "zip");
      importFilter = new ExtFileFilter("Importable (*.zip, *.xml, *.kit, *.par)",
                       new String[] { "zip", "xml", "kit", "par" });
    }

    ExtFileFilter bundleFilter;
    ExtFileFilter importFilter;
  }

  private final void buildChooseBundleStep()
  {
    BGridPane radioPane = new BGridPane(1);
    radioPane.setHalign(BHalign.left);
    radioPane.setValign(BValign.top);
    BRadioButton installButton, importButton;
    // bundleButton aliases the install radio, and both commands join typeGroup so choosing one
    // mode clears the other.
    installButton = new BRadioButton(new ToggleType(shell, "installType.bundle"));
    bundleButton = installButton;
    importButton = new BRadioButton(new ToggleType(shell, "installType.import"));
    typeGroup.add((ToggleCommand)installButton.getCommand());
    typeGroup.add((ToggleCommand)importButton.getCommand());
    radioPane.add(null, new BLabel(lex.getText("installType.instructions")));
    radioPane.add(null, installButton);
    radioPane.add(null, importButton);
    // Two empty widgets act as spacer rows before the details pane.
    radioPane.add(null, new BNullWidget());
    radioPane.add(null, new BNullWidget());

    BButton browseButton = new BButton(new BrowseFile());
    browseButton.setButtonStyle(BButtonStyle.toolBar);
    BGridPane bundlePane = new BGridPane(2);
    bundlePane.add(null, bundleTextField);
    bundlePane.add(null, browseButton);

    BGridPane installDetailsPane = new BGridPane(1);
    installDetailsPane.setHalign(BHalign.left);
    installDetailsPane.setValign(BValign.top);
    chooseInfo = new BLabel(lex.getText("begin.warning"), BHalign.left);
    installOpensource = new BCheckBox(new ToggleInstall(shell, "install.opensource"));
    installModules = new BCheckBox(new ToggleInstall(shell, "install.modules"));
    installModules.setVisible(false);
    installOpensource.setVisible(false);
    installDetailsPane.add(null, chooseInfo);
    installDetailsPane.add(null, new BNullWidget());
    installDetailsPane.add(null, chooseLabel = new BLabel(lex.getText("begin.selectBundle")));
    installDetailsPane.add(null, bundlePane);
    installDetailsPane.add(null, installOpensource);
    installDetailsPane.add(null, installModules);

    radioPane.add(null, installDetailsPane);

    chooseBundleWidget = makeStepWidget(radioPane);
    // Bundle mode is the default; the import radio is hidden unless SedonaBundle reports import as
    // available.
    installButton.setSelected(true);
    importButton.setVisible(SedonaBundle.isImportAvailable());
  }

  private final void updateToChooseBundleStep()
  {
    // Flag 2 once any file has been picked, otherwise 0, so returning here from a later step keeps
    // 2.
    int flags = bundle == null ? 0 : 2;
    update(chooseBundleWidget, flags);
    currentStep = ChooseBundleStep;
  }

/////////////////////////////////////////////////////////////////
// MigrationStep
/////////////////////////////////////////////////////////////////

  private final void buildMigrationStep()
  {
    // The current-home label is filled in later by updateToMigrationStep, because it depends on
    // the bundle; the new home is fixed when the step is built.
    BGridPane vp = new BGridPane(1);
    vp.setHalign(BHalign.left);
    vp.setValign(BValign.top);
    vp.add(null, new BLabel(lex.getText("install.pre12"), BHalign.left));
    vp.add(null, new BLabel(""));
    vp.add(null, currentSedonaHome);
    vp.add(null, new BLabel(""));
    vp.add(null, new BLabel("New Sedona home: " + SedonaBundle.bajaSedonaHome));
    vp.add(null, new BLabel(""));
    vp.add(null, migrateEnv);

    migrationWidget = makeStepWidget(vp);
  }

  private final void updateToMigrationStep()
  {
    // Forward entry: imports jump to the summary, and bundles without a pre-1.2 installation jump
    // to the license step, so this page appears only when one exists.
    if (currentStep == ChooseBundleStep)
    {
      if (!isBundleInstall()) { updateToSummaryStep(); return; }

      // warn before modules get downgraded; stay on this step if the user declines
      if (installModules.isSelected())
      {
        if (bundle.warnDowngrade)
        {
          // Any result other than NO continues. On NO the method returns before currentStep
          // changes, so the wizard stays on the choose step.
          if (BDialog.NO ==
            BDialog.open(getWizard().getOwner(),
              "Warning: Module Downgrade",
              new BLabel("Some modules will be downgraded by this installation.\nDo you want to continue?", BHalign.left),
              BDialog.YES | BDialog.NO, BDialog.WARNING_ICON, bundle.downgrades.toString()))
            return;
        }
      }

      if (!bundle.isPre12Installed()) { updateToLicenseStep(); return; }
    }
    else if (currentStep == LicenseStep)
    {
      // Backward entry from the license step skips this page the same way and lands on the choose
      // step.
      if (!bundle.isPre12Installed()) { updateToChooseBundleStep(); return; }
    }

    currentSedonaHome.setText(
      "Current Sedona home: " + bundle.getSedonaHome().getAbsolutePath());

    // Shown with flag 3, the same value the summary step uses.
    update(migrationWidget, 3);
    currentStep = MigrationStep;
  }

/////////////////////////////////////////////////////////////////
// LicenseStep
/////////////////////////////////////////////////////////////////

  class YesCmd
    extends ToggleCommand
  {
    /**
     * Yes answer of the license question; it also drives the wizard flags.
     */
    public YesCmd(BWidget owner)
    {
      super(owner, "Yes");
    }

    public synchronized void setSelected(boolean selected)
    {
      // Every selection change recomputes the flags: 3 when Yes is chosen and 1 when it is not, so
      // accepting the license is what moves this step from 1 to 3.
      int flags = 1 + (selected ? 2 : 0);
      update(flags);
      super.setSelected(selected);
    }
  }

  private final void buildLicenseStep()
  {
    BLabel blurb = new BLabel(lex.getText("lic.read"));
    blurb.setHalign(BHalign.left);

    licenseText.setEditable(false);
    // Read-only text, wrapped at 77 columns inside an 80-column viewport.
    licenseText.setParser(new WrapParser(77));
    BTextEditorPane scroller = new BTextEditorPane(licenseText);
    scroller.setVisibleColumns(80);
    scroller.setVisibleRows(15);

    yesCmd = new YesCmd(shell);
    ToggleCommand no = new ToggleCommand(shell, "No");
    BRadioButton yesBtn = new BRadioButton(yesCmd);
    BRadioButton noBtn = new BRadioButton(no);
    ToggleCommandGroup yesno = new ToggleCommandGroup();
    yesno.add(yesCmd);
    yesno.add(no);
    // No is the initial answer, so the license step starts at flag 1.
    no.setSelected(true);

    BGridPane acceptPane = new BGridPane(3);
    acceptPane.setHalign(BHalign.right);
    acceptPane.add(null, new BLabel(lex.getText("lic.accept")));
    acceptPane.add(null, yesBtn);
    acceptPane.add(null, noBtn);

    BGridPane textPane = new BGridPane(1);
    textPane.setValign(BValign.top);
    textPane.setHalign(BHalign.left);
    textPane.add(null, blurb);
    textPane.add(null, scroller);

    BEdgePane licensePane = new BEdgePane();
    licensePane.setCenter(textPane);
    licensePane.setBottom(acceptPane);

    licenseWidget = makeStepWidget(licensePane);
  }

  private final void updateToLicenseStep()
  {
    if (currentStep == SummaryStep)
    {
      // Coming back from the summary restores the Next label that updateToSummaryStep replaced;
      // with no license, the back path goes straight to the choose step.
      getWizard().getNextButton().setText("Next");

      if (bundle.licenseText == null)
      {
        updateToChooseBundleStep();
        return;
      }
    }

    // Going forward with no license skips to the summary.
    if (bundle.licenseText == null)
    {
      updateToSummaryStep();
      return;
    }
    else try { licenseText.setText(bundle.licenseText); }
    catch (Exception e)
    {
      e.printStackTrace();
      BDialog.error(getWizard().getOwner(), "Bundle Error",
        "Cannot read bundle license", e.getMessage());
      // On a read failure the error is shown and currentStep is left unchanged, so the wizard
      // stays on the page it came from.
      return;
    }

    update(licenseWidget, 1);
    // update just passed 1; reapplying Yes's current state through YesCmd.setSelected corrects it
    // to 3 if the license was accepted on an earlier visit.
    yesCmd.setSelected(yesCmd.isSelected());
    currentStep = LicenseStep;
  }

/////////////////////////////////////////////////////////////////
// SummaryStep
/////////////////////////////////////////////////////////////////

  private final void buildSummaryStep()
  {
    BGridPane summaryPane = new BGridPane(1);
    summaryPane.setHalign(BHalign.left);
    summaryPane.setValign(BValign.top);
    summaryPane.add(null, summaryTypeLabel);
    summaryPane.add(null, summaryBundleName);

    summaryWidget = makeStepWidget(summaryPane);
  }

  private final void updateToSummaryStep()
  {
    // The same lexicon word serves as the summary text, passed both as is and in lower case, and
    // as the Next button label; going back through updateToLicenseStep restores Next.
    String install = lex.getText(isBundleInstall() ? "finish.install" : "finish.import");
    summaryTypeLabel.setText(lex.getText("install.install", new Object[] { install, install.toLowerCase() }));
    // Only the file name is shown, not its path.
    summaryBundleName.setText(bundle.bundleFile.getName());

    getWizard().getNextButton().setText(install);

    update(summaryWidget, 3);
    currentStep = SummaryStep;
  }

/////////////////////////////////////////////////////////////////
// InstallStep
/////////////////////////////////////////////////////////////////

  private final void buildInstallStep()
  {
    BGridPane actionPane = new BGridPane(1);
    actionPane.setValign(BValign.center);
    actionPane.setHalign(BHalign.center);
    actionPane.setColumnAlign(BHalign.center);
    actionPane.add(null, info);
    actionPane.add(null, installProgress);
    actionPane.add(null, restartCheckBox);
    restartCheckBox.setVisible(false);

    installWidget = makeStepWidget(actionPane);
  }

  private final void updateToInstallStep()
  {
    // currentStep is set before bundle.install runs; updateToDone is what reports the outcome.
    update(installWidget, 0);
    currentStep = InstallStep;
    bundle.install();
  }

  /**
   * Hides the progress bar and reports installX: an error dialog if it is set; otherwise a bundle
   * install shows the restart box ticked, while an import only shows a message. Flag 4 is applied
   * in every outcome.
   */
  void updateToDone()
  {
    installProgress.setVisible(false);

    if (installX != null)
    {
      BDialog.error(getWizard().getOwner(), "Failed Installation", installX);
      info.setText("Installation failed.");
    }
    else if (isBundleInstall())
    {
      info.setText(lex.getText("finish.info"));
      restartCheckBox.setSelected(true);
      restartCheckBox.setVisible(true);
    }
    else info.setText(lex.getText("finishImport.info"));

    update(4);
  }

/////////////////////////////////////////////////////////////////
// Utilities
/////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    // Creates the shared widgets and properties; it runs first in the constructor so they exist
    // when loadBajaSysProperties and the init build methods use them.
    typeGroup = new ToggleCommandGroup();
    bundleTextField = new BTextField("", 75, false);
    currentSedonaHome = new BLabel();
    migrateEnv = new BCheckBox(lex.getText("migrate.pre12"));
    licenseText = new BTextEditor();
    summaryTypeLabel = new BLabel();
    summaryBundleName = new BTextField("", 75, false);
    info = new BLabel();
    installProgress = new BProgressBar();
    restartCheckBox = new BCheckBox(lex.getText("finish.restart"));
    bajaSysProps = new Properties();
  }

  private SedonaInstallerWizardModel(BWidget shell, BSedonaInstaller installer)
  {
    initFields();
    this.shell = shell;
    this.installer = installer;
    loadBajaSysProperties();
  }
  public static void kickIt(BWidget widget, BSedonaInstaller installer)
  {
    BWizard.open(widget, new SedonaInstallerWizardModel(widget, installer));
  }

  /**
   * Holds one of the step constants below; it defaults to 0, which is ChooseBundleStep.
   */
  int currentStep;
  final BSedonaInstaller installer;
  final BWidget shell;
  Properties bajaSysProps;

  BWidget chooseBundleWidget;
  BRadioButton bundleButton;
  ToggleCommandGroup typeGroup;
  BLabel chooseInfo, chooseLabel;
  BTextField bundleTextField;
  BCheckBox installOpensource, installModules;

  BWidget migrationWidget;
  BLabel currentSedonaHome;
  BCheckBox migrateEnv;

  BWidget licenseWidget;
  BTextEditor licenseText;
  YesCmd yesCmd;

  BWidget summaryWidget;
  BLabel summaryTypeLabel;
  BTextField summaryBundleName;

  BWidget installWidget;
  BLabel info;
  BProgressBar installProgress;
  BCheckBox restartCheckBox;

  /**
   * Null until a file is browsed.
   */
  SedonaBundle bundle;
  /**
   * A non-null value makes updateToDone report a failed installation.
   */
  Exception installX;

//////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////

  static private final Lexicon lex =
    Lexicon.make(SedonaInstallerWizardModel.class);

  /**
   * Shown in every step header; its height also sizes the steps in getPreferredSizeOfSteps.
   */
  static private final BImage splash =
    BImage.make(BIcon.make(BOrd.make("module://sedonaInstaller/rc/titleImage.png")));

  /**
   * Step ids in wizard order; next and back switch on them.
   */
  static final int
    ChooseBundleStep = 0,
    MigrationStep    = 1,
    LicenseStep      = 2,
    SummaryStep      = 3,
    InstallStep      = 4;
}
