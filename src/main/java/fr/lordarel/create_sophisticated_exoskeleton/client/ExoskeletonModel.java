/*
 * Humanoid model for the exoskeleton, inflated slightly beyond the player shape, with an extra
 * solar hinge and panel on the head. createBodyLayer builds the mesh with both extra parts, and
 * the constructor looks them up by the same names. Each setupAnim applies the normal humanoid pose
 * first. It then shows the panel only while solar charging and may override the pose with one
 * ExoskeletonChargePose variant, chosen in priority order: solar charging, then landing, then
 * charging.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonChargeVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonLandingVisualState;
import fr.lordarel.create_sophisticated_exoskeleton.ExoskeletonSolarChargeVisualState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class ExoskeletonModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart solarPanel;
    private final ModelPart solarHinge;

    public ExoskeletonModel(ModelPart root) {
        super(root);
        // Names must match those added in createBodyLayer, or the child lookup fails and the model
        // can't be built.
        this.solarPanel = head.getChild("solar_panel");
        this.solarHinge = head.getChild("solar_hinge");
    }

    public static LayerDefinition createBodyLayer() {
        // The 0.28 deformation grows every humanoid cube outward so the shell sits over the
        // player's own geometry.
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(0.28F), 0.0F);
        PartDefinition head = mesh.getRoot().getChild("head");
        // Both extra parts are children of head, so they follow head rotation.
        head.addOrReplaceChild("solar_hinge",
                CubeListBuilder.create()
                        .texOffs(40, 44)
                        .addBox(-5.7F, -5.7F, 4.55F, 1.2F, 2.2F, 1.0F, new CubeDeformation(0.02F)),
                PartPose.ZERO);
        head.addOrReplaceChild("solar_panel",
                CubeListBuilder.create()
                        .texOffs(0, 48)
                        .addBox(-10.2F, -8.0F, 5.65F, 5.5F, 5.5F, 0.45F, new CubeDeformation(0.02F)),
                PartPose.rotation(0.0F, -0.08F, 0.0F));
        // Texture size 64x64; the hinge and panel texture offsets (40,44 and 0,48) must stay
        // inside it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity,
                          float limbSwing,
                          float limbSwingAmount,
                          float ageInTicks,
                          float netHeadYaw,
                          float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        boolean solarCharging = ExoskeletonSolarChargeVisualState.isCharging(entity.getUUID());
        // Visibility is set on every call, so the panel disappears on the first frame after solar
        // charging stops.
        solarPanel.visible = solarCharging;
        solarHinge.visible = solarCharging;

        // At most one pose override runs per frame; solar charging wins even if landing or
        // charging is also set.
        if (solarCharging) {
            ExoskeletonChargePose.applyStatue(this);
        } else if (ExoskeletonLandingVisualState.isLanding(entity.getUUID())) {
            ExoskeletonChargePose.applyLanding(this);
        } else if (ExoskeletonChargeVisualState.isCharging(entity.getUUID())) {
            ExoskeletonChargePose.apply(this);
        }
    }
}
