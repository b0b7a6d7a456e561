/*
 * Resolves the channel named by a channel binding by walking outward from the source step of the
 * binding's connector. A depth-first worklist visits each step once. If the step declares the
 * channel, that declaration is recorded. Otherwise the walk moves to the enclosing step, or, from
 * a root step, to the enclosing steps of the step references that point at it in this module or in
 * importing modules. All recorded declarations must be one and the same; none raises
 * UnresolvedReferenceException, and differing ones raise MultipleResolutionsException.
 */
package laser.lj.xml.resolved;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import laser.lj.ast.resolved.ChannelBinding;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.MultipleResolutionsException;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.resolved.UnresolvedReferenceException;
import laser.lj.ast.structure.Module;
import laser.lj.xml.structure.StChannelBindingImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.structure.StStepDeclarationImpl;
import laser.lj.xml.structure.StStepReferenceImpl;

public class ResolvedChannelBindingImpl extends ResolvedBindingImpl
        implements ChannelBinding {

    /**
     * Typed reference used for the channel name and mode.
     */
    private StChannelBindingImpl structure;

    public ResolvedChannelBindingImpl(StChannelBindingImpl wrap,
                                      List<Module> path) {
        super(wrap, path);

        this.structure = wrap;
    }

    public InterfaceDeclaration getChannelDeclaration()
            throws ResolutionException {

        // Stack order decides only which branch is walked first; the result does not depend on it,
        // because every found declaration is compared at the end.
        Stack<StepDeclaration> worklist = new Stack<StepDeclaration>();
        Set<StepDeclaration> visited = new LinkedHashSet<StepDeclaration>();

        Set<InterfaceDeclaration> channelDecls = new LinkedHashSet<InterfaceDeclaration>();

        worklist.push(this.getParentNode().getSource());

        while (!worklist.isEmpty()) {
            StepDeclaration decl = worklist.pop();

            // References can lead back to steps already seen, so the visited set stops cycles and
            // repeated work.
            if (visited.contains(decl)) {
                continue;
            }

            visited.add(decl);

            try {
                // When a step declares the channel, this branch stops here and its enclosing steps
                // are never pushed, so the nearest declaration on each path hides outer ones.
                InterfaceDeclaration channelDecl = this
                        .findDeclaration(this.structure.getChannelName(),
                                decl.getDeclarations());

                channelDecls.add(channelDecl);
            } catch (UnresolvedReferenceException e) {
                // A step without a parent connector is a root step, so the walk continues through
                // references to it instead of upward.
                if (decl.getParentNode() == null) {
                    // Root step, no parent node
                    // Some other steps may refer in some way to this step

                    List<StepDeclaration> referencesTo = this
                            .findReferencesTo(decl, this.path, this.structure
                                    .getChannelName());

                    for (StepDeclaration referenceTo : referencesTo) {
                        // A reference that has no parent of its own adds nothing to the worklist.
                        if (referenceTo.getParentNode() != null) {
                            worklist
                                    .push(referenceTo.getParentNode()
                                            .getSource());
                        }
                    }
                } else {
                    // The source of the parent connector is the step that encloses decl.
                    worklist.push(decl.getParentNode().getSource());
                }
            }
        }

        if (channelDecls.isEmpty()) {
            throw new UnresolvedReferenceException("No entity labeled "
                    + this.structure.getChannelName());
        }

        // Check to ensure there are no differences among the channelDecls

        InterfaceDeclaration firstChannelDecl = channelDecls.iterator().next();

        // The set has already removed repeats of one declaration, so any second distinct entry
        // means two paths found different channels.
        for (InterfaceDeclaration currentChannelDecl : channelDecls) {
            if (!currentChannelDecl.equals(firstChannelDecl)) {
                throw new MultipleResolutionsException(
                        "Multiple step references may lead to "
                                + "multiple channel declarations");
            }
        }

        return firstChannelDecl;
    }

    public laser.lj.ast.structure.ChannelBinding.Mode getMode() {
        return this.structure.getMode();
    }

    /**
     * Returns the first module in path order that exports stepName, or null if none does.
     */
    private Module findFirstExporter(String stepName, List<Module> path) {
        for (Module search : path) {
            if (search.getExportedProcessFragments().contains(stepName)) {
                return search;
            }
        }

        return null;
    }

    /**
     * Returns null only when the module declares no step of that name; other resolution errors,
     * such as several matches, propagate. The cast expects an StModuleImpl.
     */
    private StStepDeclarationImpl findStepDeclaration(String stepName,
                                                      Module module)
            throws ResolutionException {
        try {
            return new Resolver<StStepDeclarationImpl>(
                    ((StModuleImpl) module).getStepDeclarations()) {
                @Override
                public String getLabel(StStepDeclarationImpl step) {
                    return step.getStepName();
                }
            }.resolve(stepName);
        } catch (UnresolvedReferenceException e) {
            // Step is not declared in this module
        }

        return null;
    }

    /**
     * Finds the step references that refer to the step declared by
     * {@code decl}, wrapped as resolved step declarations.
     */
    private List<StepDeclaration> findReferencesTo(StepDeclaration decl,
                                                   List<Module> path,
                                                   String entity)
            throws ResolutionException {
        Set<StStepReferenceImpl> refs = new LinkedHashSet<StStepReferenceImpl>();
        List<StepDeclaration> decls = new ArrayList<StepDeclaration>();

        // The cast expects root steps here to be ResolvedStepDeclarationImpl instances, which
        // expose their module.
        StModuleImpl module = ((ResolvedStepDeclarationImpl) decl)
                .getModule();

        // A name that the module both declares and imports is ambiguous, so the search fails
        // before any reference is collected.
        if (module.getImportedStepNames().contains(decl.getStepName())) {
            throw new MultipleResolutionsException("Step \""
                    + decl.getStepName() + "\" is both declared "
                    + "within and imported by module");
        }

        // References inside the declaring module are always searched.
        refs.addAll(module.getReferencesTo(decl.getStepName()));

        if (module.getExportedProcessFragments().contains(decl.getStepName())) {
            Module firstExporter = this.findFirstExporter(decl.getStepName(),
                    path);

            // Importing modules are searched only when this module is the first exporter of the
            // step in path order; an earlier exporter hides it.
            if (module.equals(firstExporter)) {
                for (Module search : path) {
                    // See if this module imports an entity of the
                    // same name

                    if (search.getImportedStepNames().contains(
                            decl.getStepName())) {

                        StStepDeclarationImpl anotherDecl = this
                                .findStepDeclaration(decl.getStepName(), search);

                        // An importing module that also declares a step of that name is ambiguous.
                        if (anotherDecl != null) {
                            throw new MultipleResolutionsException("Step \""
                                    + decl.getStepName() + "\" is both declared "
                                    + "within and imported by module");
                        }

                        refs.addAll(((StModuleImpl) search)
                                .getReferencesTo(decl.getStepName()));
                    }
                }
            }
        }

        for (StStepReferenceImpl currentRef : refs) {
            // Each reference is wrapped as a resolved step so that the worklist can climb from it
            // to its enclosing step.
            decls.add(new ResolvedStepReferenceImpl(currentRef,
                    path));
        }

        return decls;
    }
}
